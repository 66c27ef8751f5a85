/*
 * A plain holder whose array is stored and returned as the same reference, without a copy.
 */
package baxa.pay;

/**
 * Holds one string array, such as one of an item's Customs entries.
 */
public class BXStringArray {

	private String[] Values;
	public String[] getValues() {
		return Values;
	}
	public void setValues(String[] values) {
		Values = values;
	}

}
