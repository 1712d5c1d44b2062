/*
 * An empty class in the ads package, with no fields or methods.
 */
package com.LorsaTix.Speech.Ads;

public class InterstialClass {
}
