package com.raldelio.housekeeping.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldelio.housekeeping.model.Household;
import com.raldelio.housekeeping.model.Member;
import com.raldelio.housekeeping.model.Option;
import com.raldelio.housekeeping.model.Reminder;
import com.raldelio.housekeeping.model.ServiceItem;

import java.util.List;

import org.junit.Test;

public class OrderApiTest extends ApiTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void submitBooksTheAuntAndSavesTheAddress() {
		String uid = register();
		assertEquals(WIN, api.submitOrder(context, uid, "洪山区珞喻路1号", "1", "103", "2030-02-01 9:30:00", "带工具").what);
		Household order = orders(uid, 1).get(0);
		assertEquals(0, order.getMemberCount());
		assertEquals("保姆", order.getOwnerName());
		assertTrue(order.getUnit().length() > 0);
		assertEquals("洪山区珞喻路1号", ((List<Member>) api.getAddresses(context, uid).obj).get(0).getName());
		List<Reminder> booked = ((ServiceItem) api.getBonneDetail(context, "3", uid).obj).getReminders();
		assertEquals(1, booked.size());
		assertTrue(booked.get(0).isDueOn("2030-02-01"));
		assertRefused("该阿姨当天已有预约",
				api.submitOrder(context, register(), "武昌区中南路2号", "1", "103", "2030-02-01 14:00:00", ""));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void onlyTheOwnerCancelsNewOrdersAndDeletesOldOnes() {
		String uid = register();
		String other = register();
		String oid = submit(uid, "江汉区解放大道3号").getArea() + "";
		assertRefused("这不是您的订单", api.cancelOrder(context, other, oid));
		assertRefused("进行中的订单不能删除", api.deleteOrder(context, uid, oid));
		assertEquals(WIN, api.cancelOrder(context, uid, oid).what);
		assertEquals(0, orders(uid, 1).size());
		assertEquals(2, orders(uid, 0).get(0).getMemberCount());
		assertRefused("该订单已不能取消", api.cancelOrder(context, uid, oid));
		assertEquals(WIN, api.deleteOrder(context, uid, oid).what);
		assertEquals(0, orders(uid, 0).size());

		String aid = ((List<Member>) api.getAddresses(context, uid).obj).get(0).getPhone();
		assertRefused("不能删除他人的地址", api.deleteAddress(context, other, aid));
		assertEquals(WIN, api.deleteAddress(context, uid, aid).what);
		assertEquals(0, ((List<Member>) api.getAddresses(context, uid).obj).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aFinishedOrderIsRatedOnce() {
		String uid = register();
		assertEquals(WIN, api.submitOrder(context, uid, "青山区和平大道4号", "4", "104", "2030-03-01 10:00:00", "").what);
		Household order = orders(uid, 1).get(0);
		String oid = order.getArea() + "";
		assertRefused("订单完成后才能评价", api.evaluateOrder(context, uid, oid, 100, "很好", ""));
		assertEquals(WIN, api.payOrder(context, order.getUnit(), "0", 2, uid).what);
		assertEquals(WIN, api.evaluateOrder(context, uid, oid, 40, "来晚了", "").what);
		assertRefused("该订单已评价过", api.evaluateOrder(context, uid, oid, 100, "很好", ""));
		assertEquals(1, orders(uid, 0).get(0).getFloor());
		Option newest = ((List<Option>) api.getBonneEvaluations(context, "104", 1, 10, uid).obj).get(0);
		assertEquals("来晚了", newest.getLabel());
		assertEquals(60, ((ServiceItem) api.getBonneDetail(context, "4", uid).obj).getSort());
	}
}
