package com.lornetec.imviewlibrary.listener;

/**
 * Handed along with a message's related questions; the built code only passes it on.
 */
public interface RelatedIssuesListener {
}
