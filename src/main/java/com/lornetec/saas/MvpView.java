/*
 * Marker interface bounding the view types that presenters accept and proxy.
 */
package com.lornetec.saas;

public interface MvpView {
}
