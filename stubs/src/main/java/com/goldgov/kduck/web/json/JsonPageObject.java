/*
 * Stand-in for an outside library: the JSON answer of a paged list, with its page.
 */
package com.goldgov.kduck.web.json;

import com.goldgov.kduck.service.Page;

import java.util.List;

public class JsonPageObject extends JsonObject {

    private final Page page;

    public JsonPageObject(Page page, List<?> list) {
        super(list);
        this.page = page;
    }

    public Page getPage() {
        return page;
    }
}
