/*
 * Stand-in for the Tag Manager library's interface that v.java implements; v calls nothing of it.
 */
package com.google.tagmanager.a;

public interface x {
}
