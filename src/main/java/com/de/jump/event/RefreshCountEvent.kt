/*
 * Empty class with no fields, so only its type carries meaning.
 */
package com.de.jump.event

class RefreshCountEvent
