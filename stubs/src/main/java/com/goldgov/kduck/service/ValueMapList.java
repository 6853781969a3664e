/*
 * Stand-in for an outside library: the rows of a query.
 */
package com.goldgov.kduck.service;

import java.util.ArrayList;

public class ValueMapList extends ArrayList<ValueMap> {
}
