package nl.norletec.huedisco.event.sleeptimer;

/**
 * Posted when the sleep timer has run out and the lights were told to go off.
 */
public class SleepTimerFinishedEvent {
}
