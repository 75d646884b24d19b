/*
 * Queues TutorialView calls as Moxy view commands and forwards each one to every attached view.
 * Every method follows the same sequence: beforeApply, an early return when detached, dispatch to
 * the views, then afterApply. The strategies differ by call. returnToMain and goBack use
 * OneExecutionStateStrategy, so each is delivered only once. showSecondTooltip, showUrl and
 * showDownloadButtons use AddToEndSingleStrategy, which keeps the latest command for each tag and
 * replays it to any view that attaches later, so a recreated screen gets back its tooltip, URL and
 * button visibility.
 */
package app.presentation.badge;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class TutorialViewState extends MvpViewState<TutorialView> implements TutorialView {

    @Override
    public void returnToMain() {
        // returnToMain is wrapped in a command tagged showBadge; the strategy identifies it by
        // that tag, not by the method name.
        ShowBadgeCommand command = new ShowBadgeCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (TutorialView view : views) {
            view.returnToMain();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSecondTooltip() {
        ShowSecondTooltipCommand command = new ShowSecondTooltipCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (TutorialView view : views) {
            view.showSecondTooltip();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void goBack() {
        ExitCommand command = new ExitCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (TutorialView view : views) {
            view.goBack();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showUrl(String url) {
        // Only the most recent URL stays queued, because earlier SetUrlCommand entries are
        // replaced; reattaching shows the last URL rather than replaying each one.
        SetUrlCommand command = new SetUrlCommand(url);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (TutorialView view : views) {
            view.showUrl(url);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showDownloadButtons(boolean visible) {
        // Because this command uses AddToEndSingleStrategy, calling with true and then false
        // leaves only the false command queued, so a newly attached view receives false alone.
        SetDownloadButtonsVisibleCommand command = new SetDownloadButtonsVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (TutorialView view : views) {
            view.showDownloadButtons(visible);
        }
        viewCommands.afterApply(command);
    }

    public class ShowBadgeCommand extends ViewCommand<TutorialView> {

        public ShowBadgeCommand() {
            super("showBadge", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TutorialView mvpView) {
            mvpView.returnToMain();
        }
    }

    public class ShowSecondTooltipCommand extends ViewCommand<TutorialView> {

        public ShowSecondTooltipCommand() {
            super("showSecondTooltip", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TutorialView mvpView) {
            mvpView.showSecondTooltip();
        }
    }

    public class ExitCommand extends ViewCommand<TutorialView> {

        public ExitCommand() {
            super("exit", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TutorialView mvpView) {
            mvpView.goBack();
        }
    }

    public class SetUrlCommand extends ViewCommand<TutorialView> {

        public final String url;

        public SetUrlCommand(String url) {
            super("setUrl", AddToEndSingleStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(TutorialView mvpView) {
            mvpView.showUrl(url);
        }
    }

    public class SetDownloadButtonsVisibleCommand extends ViewCommand<TutorialView> {

        /**
         * Kept as a field so the queued command reproduces the same visibility when it is
         * replayed.
         */
        public final boolean visible;

        public SetDownloadButtonsVisibleCommand(boolean visible) {
            super("setDownloadButtonsVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(TutorialView mvpView) {
            mvpView.showDownloadButtons(visible);
        }
    }
}
