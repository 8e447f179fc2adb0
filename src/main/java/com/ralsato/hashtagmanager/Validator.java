/*
 * Declares a check for a whole group's fields and one for a category name alone.
 */
package com.ralsato.hashtagmanager;

import java.util.List;

public interface Validator {
    boolean validate(String name, String category, List tags);

    boolean validate(String category);
}
