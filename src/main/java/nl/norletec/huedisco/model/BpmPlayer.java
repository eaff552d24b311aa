package nl.norletec.huedisco.model;

import nl.norletec.huedisco.services.BPMPlayerService.BPMPlayerService;

/**
 * Tap tempo through BPMPlayerService. Each press is a tap: the first starts the player, later ones
 * set the tempo in BpmModel. A pause of more than two seconds starts a new count. Stopping it may
 * start disco.
 */
public class BpmPlayer extends Player {

    private static final long TAP_TIMEOUT = 2000;
    private static final BpmModel bpmModel = new BpmModel();

    private int tappedCount;
    private long firstTapTime;
    private long lastTapTime;

    public BpmPlayer(PlayerManager playerManager, String name) {
        super(playerManager, name);
    }

    public static BpmModel getBpmModel() {
        return bpmModel;
    }

    @Override
    protected Class serviceClass() {
        return BPMPlayerService.class;
    }

    @Override
    public void setPlaying(boolean playing) {
        boolean starts = !isPlaying() && playing;
        boolean stops = isPlaying() && !playing;
        if (starts) {
            tappedCount = 0;
            tap();
        }
        super.setPlaying(playing);
        if (stops) startDiscoAfterStop();
    }

    @Override
    public void toggle() {
        if (isPlaying()) {
            tap();
        } else {
            setPlaying(true);
        }
    }

    private void tap() {
        long now = System.currentTimeMillis();
        if (tappedCount == 0 || now - lastTapTime > TAP_TIMEOUT) {
            tappedCount = 1;
            firstTapTime = now;
        } else {
            tappedCount++;
            bpmModel.setBpmAvg(60000f * (tappedCount - 1) / Math.max(1, now - firstTapTime));
        }
        lastTapTime = now;
        bpmModel.setTappedCount(tappedCount);
        bpmModel.setLastTapTime(now);
    }
}
