/*
 * Tests the DataManager singleton under Robolectric with a plain Application. It covers how the
 * logged-in user survives a reset of the instance by being read back from preferences, and the
 * merge, count and removal rules for groups of push messages. setUp nulls the static instance so
 * that each test starts from a fresh one.
 */
package com.raldelio.housekeeping.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raldelio.housekeeping.model.Category;
import com.raldelio.housekeeping.model.ImageItem;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataManagerTest {

	private Context context;
	private DataManager dataManager;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Without this reset, the groups and user of the previous test would stay in the
		// singleton.
		DataManager.instance = null;
		dataManager = DataManager.getInstance();
	}

	/** A group of push messages, one message per order id. */
	private static Category group(int id, int count, int... orderIds) {
		// The group's count is given separately, and each child message counts 1, so a test can
		// build any mix of counts and ids.
		Category group = new Category();
		group.setId(id);
		group.setCount(count);
		for (int orderId : orderIds) {
			Category message = new Category();
			message.setId(orderId);
			message.setCount(1);
			group.addChild(message);
		}
		return group;
	}

	@Test
	public void savedUserStaysLoggedInAfterRestart() {
		ImageItem user = new ImageItem();
		user.setId("42");
		user.setUserName("13800000000");
		user.setNickName("小王");
		user.setGender(1);
		dataManager.saveUser(context, user);

		// A new process has only the preferences to read the user from.
		DataManager.instance = null;
		// The new instance has nothing in memory, so every value below must come from the
		// preferences.
		DataManager restarted = DataManager.getInstance();
		assertFalse(restarted.needsLogin(context));
		assertEquals("42", restarted.getUserId(context));
		ImageItem stored = restarted.getUser(context);
		assertEquals("13800000000", stored.getUserName());
		assertEquals("小王", stored.getNickName());
		assertEquals(1, stored.getGender());
	}

	@Test
	public void clearedUserNeedsLoginAndIsUserZero() {
		ImageItem user = new ImageItem();
		user.setId("42");
		dataManager.saveUser(context, user);
		// Saving null logs out the user saved just before.
		dataManager.saveUser(context, null);

		assertTrue(dataManager.needsLogin(context));
		// With no user, the id reads "0" rather than null.
		assertEquals("0", dataManager.getUserId(context));
	}

	@Test
	public void pushedMessagesMergeIntoTheirGroups() {
		dataManager.saveCategories(Arrays.asList(group(1, 2, 11, 12), group(2, 1, 21)));
		// Saving group 1 again adds to it. Its count goes from 2 to 3, message 11 rises from 1 to
		// 2 and message 12 stays, while group 2 keeps 1 and an unknown group counts 0.
		dataManager.saveCategories(Arrays.asList(group(1, 1, 11)));

		assertEquals(3, dataManager.getMessageCount(1));
		assertEquals(1, dataManager.getMessageCount(2));
		assertEquals(0, dataManager.getMessageCount(9));
		assertEquals(2, dataManager.getCategory(1).findById(11).getCount());
		assertTrue(dataManager.hasMessage(1, 12));
		// hasMessage looks only inside the given group, so 11 is not found under group 2.
		assertFalse(dataManager.hasMessage(2, 11));
	}

	@Test
	public void removedMessagesAndGroupsLeaveTheCounts() {
		dataManager.saveCategories(Arrays.asList(group(1, 2, 11, 12), group(9, 1, 901)));

		// Removing message 11 from group 1 drops the group's count from 2 to 1 and keeps 12.
		dataManager.updateCategory(1, 11);
		assertEquals(1, dataManager.getMessageCount(1));
		assertFalse(dataManager.hasMessage(1, 11));
		assertTrue(dataManager.hasMessage(1, 12));

		// Removing group 9 deletes it without changing group 1's count.
		dataManager.removeCategory(9);
		assertNull(dataManager.getCategory(9));
		assertEquals(1, dataManager.getMessageCount(1));

		// clearData empties every group, so group 1 counts 0.
		dataManager.clearData();
		assertEquals(0, dataManager.getMessageCount(1));
	}
}
