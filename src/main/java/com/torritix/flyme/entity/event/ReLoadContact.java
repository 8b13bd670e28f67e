/*
 * Carries no fields, so posting it is a bare signal to its subscribers.
 */
package com.torritix.flyme.entity.event;

import com.belrovio.event.IEvent;

public class ReLoadContact implements IEvent {
}
