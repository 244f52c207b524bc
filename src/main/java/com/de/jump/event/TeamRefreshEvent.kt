/*
 * Holds one mutable groupName, which stays empty until a caller assigns it.
 */
package com.de.jump.event

class TeamRefreshEvent {
    var groupName: String = ""
}
