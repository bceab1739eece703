package com.elverex.freetrip;

import com.elverex.freetrip.backend.BackendServer;
import com.elverex.freetrip.util.UserInfoUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.io.IOException;

/**
 * Job tests run against the backend replacement, started for each test class. Each test starts on a
 * fresh phone: the journey database and the token that the app holds outlive a test (they are
 * singletons), so the journeys and the sign-in of earlier tests are cleared.
 */
public abstract class WithBackend {

	@BeforeClass
	public static void startBackend() throws IOException {
		BackendServer.start();
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	@Before
	public void freshPhone() {
		for (String uuid : DBUserJourneyUtils.getInstance().getUuidList()) {
			DBUserJourneyUtils.getInstance().deleteJourneyByUUID(uuid);
		}
		UserInfoUtils.setUserTokenNull();
	}
}
