public class SafeList {

	private Object[] items;
	private int size;

	public SafeList() {
		this(4); // default capacity
	}

	public SafeList(int capacity) {
		items = new Object[capacity];
		size = 0;
	}

	public final Object get(int index) throws IndexOutOfBoundsException, NullPointerException {
		// Bounds use size, not the array length, so spare capacity slots count as out of range.
		if (index < 0 || index >= size){ // check if array was called within bounds			
			throw new IndexOutOfBoundsException(
				"list[" + index + "]" + "\tis out of bounds (max " + size + ")");
		}
		// Null slots throw rather than return null, so get never hands a null to its caller.
		if (items[index] == null) // check if element was not null
			throw new NullPointerException("list[" + index + "] is null");
		else
			return items[index];
	}
}
