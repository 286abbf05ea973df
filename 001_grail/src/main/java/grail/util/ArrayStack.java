/*
 * Last-in-first-out stack of objects held in an array that doubles when full; top is both the
 * element count and the index of the next free slot.
 */
package grail.util;

/**
 * A growable stack backed by an array.
 */
public class ArrayStack {
	private static final int DEFAULT_CAPACITY = 1024;

	private Object[] array;
	private int top = 0;

	private int capacity;

	public ArrayStack(int init_size) {
		capacity = init_size;
		array = new Object[init_size];
	}

	public ArrayStack() {
		capacity = DEFAULT_CAPACITY;
		array = new Object[DEFAULT_CAPACITY];
	}

	public void push(Object item) {
		if (top == capacity) {
			resize();
		}
		array[top] = item;
		top++;
	}

	/**
	 * Copies only the filled slots below top into the new array.
	 */
	private void resize() {
		capacity = capacity * 2;
		Object[] temp = new Object[capacity];

		System.arraycopy(array, 0, temp, 0, top);
		array = temp;
	}

	public Object pop() {
		// Pre-decrements, so that top again names the next free slot.
		return array[--top];
	}

	public Object peek() {
		return array[top - 1];
	}

	/**
	 * pos counts down from the top: peekAt(0) equals peek(), and peekAt(1) is the element below
	 * it.
	 */
	public Object peekAt(int pos) {
		int n = top - pos - 1;
		return array[n];
	}

	public boolean isEmpty() {
		if (top == 0) {
			return true;
		} else {
			return false;
		}
	}

	public int size() {
		return top;
	}
}
