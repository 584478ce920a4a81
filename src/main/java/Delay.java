/*
 * Runs a one-shot background thread that sleeps for the given milliseconds and then passes a
 * stored AWT event to the component's handleEvent, from the Delay thread itself.
 */
import java.awt.Component;
import java.awt.Event;

public class Delay
	extends
	Thread
{
	long	timeout;
	Event	event;
	Component	item;

	public Delay (long timeout, Event e, Component item)
	{
		this.timeout = timeout;
		this.event = e;
		this.item = item;
		start();
	}

	public Delay (long timeout, int key, Component item)
	{
		// Builds a KEY_PRESS event with the component as target and argument, so the component's
		// keyDown receives this key code once the delay ends.
		this(timeout, new
			Event(item, 0, Event.KEY_PRESS, 0, 0, key, 0, item), item);
	}

	public void run ()
	{
		try {
			// An interrupt cuts the wait short, and the event is still delivered.
			Thread.sleep(timeout);
		}
		catch (InterruptedException e) {
		}
		item.handleEvent(event);
	}
}
