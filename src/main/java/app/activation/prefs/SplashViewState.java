package app.activation.prefs;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for ActivationView, after BadgeViewState's pattern; every command runs once.
 */
public class SplashViewState extends MvpViewState<ActivationView> implements ActivationView {

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (ActivationView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (ActivationView view : views) {
            view.showContent();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String error) {
        ShowErrorCommand command = new ShowErrorCommand(error);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (ActivationView view : views) {
            view.showError(error);
        }
        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<ActivationView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ActivationView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowContentCommand extends ViewCommand<ActivationView> {
        ShowContentCommand() {
            super("showContent", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ActivationView mvpView) {
            mvpView.showContent();
        }
    }

    public class ShowErrorCommand extends ViewCommand<ActivationView> {
        public final String error;

        ShowErrorCommand(String error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ActivationView mvpView) {
            mvpView.showError(error);
        }
    }
}
