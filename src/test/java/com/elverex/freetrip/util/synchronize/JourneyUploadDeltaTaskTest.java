package com.elverex.freetrip.util.synchronize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.WithBackend;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTaskSync;
import com.elverex.freetrip.object.JourneyWrapper;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.journey.JourneyUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;
import com.up.freetrip.domain.account.Account;
import com.up.freetrip.domain.journey.Journey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/** A saved edit sent as a delta, when the server has deleted the journey (60000) or holds a newer one (60001). */
@RunWith(RobolectricTestRunner.class)
public class JourneyUploadDeltaTaskTest extends WithBackend {

	@Test
	public void journeyDeletedOnTheServerIsRemovedHere() throws Exception {
		Journey journey = uploaded();
		HttpDataTaskSync remove = new HttpDataTaskSync(HttpConnection.HttpMethod.GET, "/journey/journeys/remove",
				FreeTripApp.getInstance(), 0);
		remove.addParam("journeyIds", "[" + journey.getJourneyId() + "]");
		remove.execute();

		journey.getRoutes().get(1).getScheduledSpots().remove(0);
		new JourneyUploadDeltaTask(FreeTripApp.getInstance()).journeyUpload(new JourneyWrapper(2, journey));
		assertNull(DBUserJourneyUtils.getInstance().getJourneyByID(String.valueOf(journey.getJourneyId())));
	}

	@Test
	public void olderCopyTakesTheServersNewerJourney() throws Exception {
		Journey journey = uploaded();
		// another device took the first spot of day 2 out before this one sends its change
		Journey other = copy(journey);
		String taken = other.getRoutes().get(1).getScheduledSpots().remove(0).getSpot().getTitle();
		HttpDataTaskSync post = new HttpDataTaskSync(HttpConnection.HttpMethod.POST, "/journey/journey",
				FreeTripApp.getInstance(), 0);
		post.addParam("jsonJourney", JsonUtils.bean2json(JourneyUtils.calDeltaJourney(copy(journey), other)));
		assertEquals(200, post.execute().getHttpCode());

		int secondDay = journey.getRoutes().get(1).getScheduledSpots().size();
		int thirdDay = journey.getRoutes().get(2).getScheduledSpots().size();
		journey.getRoutes().get(2).getScheduledSpots().remove(0);
		new JourneyUploadDeltaTask(FreeTripApp.getInstance()).journeyUpload(new JourneyWrapper(2, journey));
		// the server's journey replaces the copy here: the other device's change in, this one's out
		Journey local = DBUserJourneyUtils.getInstance().getJourneyByID(String.valueOf(journey.getJourneyId()));
		assertEquals(2, local.getVersion());
		assertEquals(0, local.getModify());
		assertEquals(secondDay - 1, local.getRoutes().get(1).getScheduledSpots().size());
		assertNotEquals(taken, local.getRoutes().get(1).getScheduledSpots().get(0).getSpot().getTitle());
		assertEquals(thirdDay, local.getRoutes().get(2).getScheduledSpots().size());
	}

	/** A proposal kept by the signed-in user: stored here, uploaded whole, and stored again with the server's ids. */
	private static Journey uploaded() {
		Account account = new Account();
		// an account of its own: the device's journeys outlive a test, the server's ids do not
		account.setAccountId(1014);
		SPUtilsLoginStatus.setUserInfo(account);
		HttpDataTaskSync get = new HttpDataTaskSync(HttpConnection.HttpMethod.GET, "/journey/journey/minor",
				FreeTripApp.getInstance(), 0);
		get.addParam("journeyId", 9003);
		Journey journey = JsonUtils.json2bean(get.execute().getMessage(), Journey.class);
		journey.setJourneyId(-1);
		journey.setUuId(UUID.randomUUID().toString());
		journey.setModify(1);
		DBUserJourneyUtils.getInstance().saveUserJourney(journey);
		new JourneyUploadTask(FreeTripApp.getInstance()).journeyUpload(new JourneyWrapper(1, journey));
		return DBUserJourneyUtils.getInstance().getJourneyByUUID(journey.getUuId());
	}

	private static Journey copy(Journey journey) {
		return JsonUtils.json2bean(JsonUtils.bean2json(journey), Journey.class);
	}
}
