/*
 * Plain mutable holder for one purchasable item: name, order string, price (kept as text), item
 * id, description and the Customs array of BXStringArray. Each setter stores the reference it is
 * given and each getter returns that stored reference, with no validation.
 */
package baxa.pay;

public class BXPayDataBase {

	private BXStringArray[] Customs;
	private String ItemName;
	private String Orders;
	private String Price;
	private String ItemId;
	private String ItemDesc;
	public BXStringArray[] getCustoms() {
		return Customs;
	}
	public void setCustoms(BXStringArray[] customs) {
		Customs = customs;
	}
	public String getItemName() {
		return ItemName;
	}
	public void setItemName(String itemName) {
		ItemName = itemName;
	}
	public String getOrders() {
		return Orders;
	}
	public void setOrders(String orders) {
		Orders = orders;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getItemId() {
		return ItemId;
	}
	public void setItemId(String itemId) {
		ItemId = itemId;
	}
	public String getItemDesc() {
		return ItemDesc;
	}
	public void setItemDesc(String itemDesc) {
		ItemDesc = itemDesc;
	}
	
}
