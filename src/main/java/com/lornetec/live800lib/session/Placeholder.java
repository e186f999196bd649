/*
 * Empty package-private class with no fields, constructors or methods.
 */
package com.lornetec.live800lib.session;

class Placeholder {
}
