/*
 * Carries no data: subscribers on the IEvent bus act on its type alone.
 */
package com.torritix.flyme.entity.event;

import com.belrovio.event.IEvent;

public class PayFinish implements IEvent {
}
