/*
 * Factory that yields a fresh holder for each new page view.
 */
package com.bigkoo.convenientbanner.holder;

public interface HolderCreator<Holder> {
    Holder createHolder();
}
