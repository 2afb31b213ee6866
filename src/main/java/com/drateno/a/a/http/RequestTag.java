/*
 * Marker type with no methods; ResourceRequest stores one as its handler.
 */
package com.drateno.a.a.http;

public interface RequestTag {

}
