package openinstall;

import android.util.Pair;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Ga检测任务
 */
class GaCheckTask implements Runnable
{
    final ClientInfo holder;
    final LinkedBlockingQueue results;

    GaCheckTask(ClientInfo holder, LinkedBlockingQueue results)
    {
        this.holder = holder;
        this.results = results;
    }

    @Override
    public void run()
    {
        GaHelper.GaResult ga = GaHelper.query(holder.config.context);
        // The value is null when there is no result or it is limited, so the consumer must accept
        // a null second element.
        String value = (ga != null && !ga.isLimited()) ? ga.getId() : null;
        results.offer(Pair.create("ga", value));
    }
}
