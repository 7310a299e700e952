/*
 * Keeps a stack of Integers with the top at the list head. Pushing a value that is already present
 * pops everything above it instead of adding a duplicate.
 */
package com.mivivex.manager;

import java.util.LinkedList;

public class StackList {
    private LinkedList<Integer> mList = new LinkedList<>();

    StackList() {
    }

    /**
     * For example, a stack [3, 2, 1] (top first) becomes [1] after push(1), while push(4) gives
     * [4, 3, 2, 1].
     */
    public void push(Integer e) {
        if (mList.contains(e)) {
            removeBeforeE(e);
        } else {
            mList.addFirst(e);
        }
    }

    /**
     * peek and pop throw when the stack is empty, as LinkedList.getFirst and removeFirst do.
     */
    public Integer peek() {
        return mList.getFirst();
    }

    public Integer pop() {
        return mList.removeFirst();
    }

    public void clean() {
        mList.clear();
    }

    public boolean empty() {
        return mList.isEmpty();
    }

    @Override
    public String toString() {
        return mList.toString();
    }

    // Pops elements until e is on top.
    private void removeBeforeE(Integer e) {
        if(mList.getFirst() == e || (e != null && e.equals(mList.getFirst()))) {
            return;
        }
        if(mList.contains(e)) {
            mList.removeFirst();
            removeBeforeE(e);
        }
    }

}
