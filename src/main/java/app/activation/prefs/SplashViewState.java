/*
 * Buffers the calls a presenter makes on SplashView and forwards them to the attached views. Each
 * method wraps its call in a command and hands it to viewCommands.beforeApply. Under
 * OneExecutionStateStrategy this queues the command. The method then calls every view, and
 * afterApply takes the command off the queue again. With no view attached the method returns
 * early, so the command stays queued and Moxy runs it through the command's apply when a view
 * attaches. A view that attaches after that does not get it again.
 */
package app.activation.prefs;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for SplashView, after TutorialViewState's pattern; every command runs once.
 */
public class SplashViewState extends MvpViewState<SplashView> implements SplashView {

    @Override
    public void closeSplash() {
        CloseSplashCommand command = new CloseSplashCommand();
        viewCommands.beforeApply(command);
        // Returning before afterApply keeps the command pending. Moving this check after the loop
        // would drop calls made while no screen is attached.
        if (hasNotView()) {
            return;
        }

        for (SplashView view : views) {
            view.closeSplash();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openNextScreen() {
        OpenNextScreenCommand command = new OpenNextScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (SplashView view : views) {
            view.openNextScreen();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showUpdateNotice(String url) {
        // The url is held in the command, so a notice queued while detached is shown with the same
        // address once a view attaches.
        ShowUpdateNoticeCommand command = new ShowUpdateNoticeCommand(url);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (SplashView view : views) {
            view.showUpdateNotice(url);
        }
        viewCommands.afterApply(command);
    }

    public class CloseSplashCommand extends ViewCommand<SplashView> {
        CloseSplashCommand() {
            super("closeSplash", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.closeSplash();
        }
    }

    public class OpenNextScreenCommand extends ViewCommand<SplashView> {
        OpenNextScreenCommand() {
            super("openNextScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.openNextScreen();
        }
    }

    public class ShowUpdateNoticeCommand extends ViewCommand<SplashView> {
        public final String url;

        ShowUpdateNoticeCommand(String url) {
            super("showUpdateNotice", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.showUpdateNotice(url);
        }
    }
}
