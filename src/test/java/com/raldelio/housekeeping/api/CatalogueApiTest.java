package com.raldelio.housekeeping.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.raldelio.housekeeping.model.Option;
import com.raldelio.housekeeping.model.ServiceItem;
import com.raldelio.housekeeping.model.TreeNode;

import java.util.List;

import org.junit.Test;

public class CatalogueApiTest extends ApiTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void typesWithChildren() {
		List<TreeNode> types = (List<TreeNode>) api.getBonneTypes(context).obj;
		assertEquals(5, types.size());
		assertEquals("钟点工", types.get(1).getExtra());
		assertTrue(types.get(1).isSelected());
		assertEquals(3, types.get(1).getChildren().size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void auntsByDistanceAndPaged() {
		List<ServiceItem> aunts = (List<ServiceItem>) api.getBonneList(context, 0, 2, 1, "114.2", "30.7", "0").obj;
		assertEquals(5, aunts.size());
		assertEquals("陈玉珍", aunts.get(0).getIcon());
		for (int i = 1; i < aunts.size(); i++) {
			assertTrue(km(aunts.get(i - 1)) <= km(aunts.get(i)));
		}
		assertEquals(0, ((List<ServiceItem>) api.getBonneList(context, 0, 0, 2, "", "", "0").obj).size());
		assertRefused("无法获取您的位置", api.getBonneList(context, 0, 2, 1, "", "", "0"));
	}

	private static double km(ServiceItem aunt) {
		return Double.parseDouble(aunt.getLinkUrl().replace("km", ""));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void auntDetailAndRatingsNewestFirst() {
		Message msg = api.getBonneDetail(context, "1", "0");
		ServiceItem aunt = (ServiceItem) msg.obj;
		assertEquals("王秀英", aunt.getIcon());
		assertEquals("101", aunt.getCategoryName());
		assertEquals(90, aunt.getSort());
		List<Option> ratings = (List<Option>) api.getBonneEvaluations(context, "101", 1, 1, "0").obj;
		assertEquals(1, ratings.size());
		assertEquals("2024-04-11 15:40:00", ratings.get(0).getValue());
		assertRefused("该阿姨不存在", api.getBonneDetail(context, "99", "0"));
	}
}
