/*
 * Empty class with no members, so only its type carries meaning.
 */
package com.de.jump.event

class RefreshUserEvent {

}
