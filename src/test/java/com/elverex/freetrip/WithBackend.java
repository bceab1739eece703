package com.elverex.freetrip;

import com.elverex.freetrip.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.IOException;

/** Job tests run against the backend replacement, started for each test class. */
public abstract class WithBackend {

	@BeforeClass
	public static void startBackend() throws IOException {
		BackendServer.start();
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}
}
