/*
 * Treats input as valid when it is not empty: the three-argument form needs a non-empty name,
 * category and hashtag list.
 */
package com.ralsato.hashtagmanager;

import java.util.List;

public class FillFieldsValidator implements Validator {

    @Override
    public boolean validate(String name, String category, List hashtags) {
        return (!name.isEmpty() && !category.isEmpty() && !hashtags.isEmpty());
    }

    @Override
    public boolean validate(String s) {
        return (!s.isEmpty());
    }
}
