/*
 * An empty interface that declares no members for implementers to provide.
 */
package com.bradetro.frame.moudle.base

interface BaseContract
