/*
 * Holds the single SessionManager, created when this class first initializes.
 */
package com.lornetec.live800lib.session;

class SessionManagerHolder {
    static final SessionManager instance = new SessionManager();
}
