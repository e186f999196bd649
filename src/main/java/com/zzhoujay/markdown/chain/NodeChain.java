/*
 * Walks a linked list of AppContextHolder nodes with a movable cursor, updating its own head and
 * tail references as nodes are appended or removed through it. The constructor finds the tail by
 * following next() from the given node. A copy takes the head and tail values current at that
 * moment. After that, appends or removals on one chain do not update the other chain's fields.
 */
package com.zzhoujay.markdown.chain;

public class NodeChain {
    private AppContextHolder head;
    private AppContextHolder tail;
    private AppContextHolder cursor;

    /**
     * The given node is taken as head even if it has a prev(); the tail is reached by following
     * next() until it returns null.
     */
    public NodeChain(AppContextHolder node) {
        head = node;
        cursor = node;
        tail = node;
        while (tail.next() != null) {
            tail = tail.next();
        }
    }

    private NodeChain(NodeChain chain, AppContextHolder cursor) {
        head = chain.head;
        tail = chain.tail;
        this.cursor = cursor;
    }

    public AppContextHolder peekNext() {
        return cursor.next();
    }

    public AppContextHolder peekPrevious() {
        return cursor.prev();
    }

    public AppContextHolder current() {
        return cursor;
    }

    /**
     * At the last node this returns false and leaves the cursor where it is.
     */
    public boolean moveNext() {
        if (cursor.next() == null) {
            return false;
        }
        cursor = cursor.next();
        return true;
    }

    public void append(AppContextHolder node) {
        tail.attach(node);
        tail = node;
    }

    /**
     * The cursor moves to the removed node's successor, or to its predecessor when it was the
     * tail. For A,B,C with the cursor on C, both tail and cursor become B and C is returned.
     */
    public AppContextHolder removeCurrent() {
        final AppContextHolder next;
        if (cursor == tail) {
            next = tail.prev();
            tail = next;
        } else {
            next = cursor.next();
            if (cursor == head) {
                head = next;
            }
        }
        cursor.remove();
        final AppContextHolder node = cursor;
        cursor = next;
        return node;
    }

    public void clear() {
        cursor.removeNext();
    }

    /**
     * remove pre node;
     */
    public void removePrevious() {
        // The node before the cursor is about to be dropped, so if it was the head, the cursor
        // becomes the new head.
        if (head == cursor.prev()) {
            head = cursor;
        }
        cursor.removePrev();
    }

    /**
     * Creates a chain sharing head and tail, positioned at the current node.
     */
    public NodeChain copy() {
        return new NodeChain(this, cursor);
    }

    public void rewind() {
        cursor = head;
    }

    @Override
    public String toString() {
        AppContextHolder n = head;
        StringBuilder str = new StringBuilder();
        while (n != null) {
            str.append(n.toString()).append(",");
            n = n.next();
        }
        return "{" + str.toString() + "}";
    }
}
