package com.example.savefromNew.update.notice;

import app.activation.first.FirstActivationView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for FirstActivationView, after BadgeViewState's pattern; every command runs once.
 */
public class FirstCompanionCallbackViewState extends MvpViewState<FirstActivationView> implements FirstActivationView {

    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (FirstActivationView view : views) {
            view.showContent();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (FirstActivationView view : views) {
            view.hideProgress();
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

        for (FirstActivationView view : views) {
            view.showError(error);
        }
        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<FirstActivationView> {
        ShowContentCommand() {
            super("showContent", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FirstActivationView mvpView) {
            mvpView.showContent();
        }
    }

    public class HideProgressCommand extends ViewCommand<FirstActivationView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FirstActivationView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowErrorCommand extends ViewCommand<FirstActivationView> {
        public final String error;

        ShowErrorCommand(String error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(FirstActivationView mvpView) {
            mvpView.showError(error);
        }
    }
}
