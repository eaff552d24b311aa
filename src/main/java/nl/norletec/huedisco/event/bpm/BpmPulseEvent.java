package nl.norletec.huedisco.event.bpm;

/** Posted on each BPM beat; the BPM button pulses. */
public class BpmPulseEvent {
}
