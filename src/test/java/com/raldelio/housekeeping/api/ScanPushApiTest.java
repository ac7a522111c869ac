package com.raldelio.housekeeping.api;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.raldelio.housekeeping.model.Category;
import com.raldelio.housekeeping.model.Household;

import java.util.List;

import org.junit.Test;

public class ScanPushApiTest extends ApiTestBase {

	@Test
	public void scanResolvesAnOrderNumberElseGivesTheText() {
		Household order = submit(register(), "硚口区中山大道7号");
		Message msg = api.scanCode(context, order.getUnit());
		assertEquals(1, msg.arg1);
		assertEquals(order.getArea(), ((Household) msg.obj).getArea());
		msg = api.scanCode(context, "http://example.com/x");
		assertEquals(0, msg.arg1);
		assertEquals("http://example.com/x", msg.obj);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void pushDeliversOrderEventsToTheBoundDeviceAndNoticesOnce() {
		String uid = register();
		assertEquals(WIN, api.bindDevice(context, "device-a", uid).what);
		int oid = submit(uid, "江夏区文化大道8号").getArea();
		api.cancelOrder(context, uid, oid + "");

		List<Category> push = (List<Category>) api.getPushMessages(context, "device-a", uid).obj;
		assertEquals(3, push.size());
		assertEquals(1, push.get(0).getId());
		assertEquals(oid, push.get(0).getChildren().get(0).getId());
		assertEquals(2, push.get(1).getId());
		assertEquals(oid, push.get(1).getChildren().get(0).getId());
		assertEquals(9, push.get(2).getId());
		assertEquals("五一期间钟点工服务照常预约", push.get(2).getChildren().get(0).getName());
		assertEquals(0, ((List<Category>) api.getPushMessages(context, "device-a", uid).obj).size());
		List<Category> unbound = (List<Category>) api.getPushMessages(context, "device-b", uid).obj;
		assertEquals(1, unbound.size());
		assertEquals(9, unbound.get(0).getId());
	}
}
