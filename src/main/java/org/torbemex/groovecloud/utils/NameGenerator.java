/*
 * Declares an empty public class with no fields or methods.
 */
package org.torbemex.groovecloud.utils;

public class NameGenerator
{

}
