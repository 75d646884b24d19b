package com.example.savefromNew.update.process;

import app.activation.second.SecondActivationView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for SecondActivationView, after BadgeViewState's pattern: only the latest count is
 * replayed, the other commands run once.
 */
public class SecondCompanionCallbackViewState extends MvpViewState<SecondActivationView> implements SecondActivationView {

    @Override
    public void showPhotoCount(int count) {
        ShowPhotoCountCommand command = new ShowPhotoCountCommand(count);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (SecondActivationView view : views) {
            view.showPhotoCount(count);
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

        for (SecondActivationView view : views) {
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

        for (SecondActivationView view : views) {
            view.showError(error);
        }
        viewCommands.afterApply(command);
    }

    public class ShowPhotoCountCommand extends ViewCommand<SecondActivationView> {
        public final int count;

        ShowPhotoCountCommand(int count) {
            super("showPhotoCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(SecondActivationView mvpView) {
            mvpView.showPhotoCount(count);
        }
    }

    public class HideProgressCommand extends ViewCommand<SecondActivationView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SecondActivationView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowErrorCommand extends ViewCommand<SecondActivationView> {
        public final String error;

        ShowErrorCommand(String error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(SecondActivationView mvpView) {
            mvpView.showError(error);
        }
    }
}
