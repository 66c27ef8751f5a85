/*
 * Checks parsing alone, without calling pay. Item 7's Customs of two nested arrays becomes two
 * BXStringArray in order, while item 8, which has no Customs, keeps null customs.
 */
package baxa.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BXHomePaySdkTest {

	@Test
	public void parserMakesOneStringArrayPerCustomsEntry() {
		BXHomePaySdk sdk = new BXHomePaySdk();
		// Item 8 carries only ItemId, showing that every other field is optional.
		sdk.parserConfigData("[{\"ItemId\":\"7\",\"Price\":\"3\",\"Customs\":[[\"a\",\"b\"],[\"c\"]]},{\"ItemId\":\"8\"}]");
		BXStringArray[] customs = sdk.items.get("7").getCustoms();
		assertEquals(2, customs.length);
		assertArrayEquals(new String[] { "a", "b" }, customs[0].getValues());
		assertArrayEquals(new String[] { "c" }, customs[1].getValues());
		assertNull(sdk.items.get("8").getCustoms());
	}
}
