/*
 * Contract for the action classes that FacebookService runs, each receiving the caller's parameter
 * map.
 */
package com.xm.hall.facebook;

import java.util.Map;

public interface DoAction {
	void action(Map<String, Object> params);
}
