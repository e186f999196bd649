package com.lornetec.live800lib.live800sdk.request;

/**
 * Base of every body the converters serialise.
 */
public abstract class LIVRequest {
}
