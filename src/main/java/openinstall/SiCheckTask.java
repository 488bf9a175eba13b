package openinstall;

import android.util.Pair;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Si检测任务
 */
class SiCheckTask implements Runnable
{
    final ClientInfo holder;
    final LinkedBlockingQueue results;

    SiCheckTask(ClientInfo holder, LinkedBlockingQueue results)
    {
        this.holder = holder;
        this.results = results;
    }

    @Override
    public void run()
    {
        boolean result = InstallChecker.getInstance().detect(holder.config.context);
        // Posts ("si", "true" or "false") to the shared queue; offer does not block.
        results.offer(Pair.create("si", String.valueOf(result)));
    }
}
