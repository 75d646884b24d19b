/*
 * Records each BrowserView call as a Moxy view command and forwards it to every attached view.
 * Each public method first builds its command and passes it to the command queue through
 * beforeApply. It returns early when no view is attached; otherwise it calls the same method on
 * each view and then calls afterApply. Every command here uses OneExecutionStateStrategy, so a
 * call made while detached stays queued and is delivered once when a view attaches, after which it
 * is dropped rather than replayed. The nested command classes keep each call's arguments so a
 * queued call can be replayed through apply.
 */
package app.browser;

import com.example.savefromNew.common.db.downloads.DownloadObject;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class BrowserViewState extends MvpViewState<BrowserView> implements BrowserView {

    @Override
    public void showNotSupportToast() {
        ShowNotSupportToastCommand command = new ShowNotSupportToastCommand();
        // beforeApply runs before the hasNotView check so the command is queued even when no view
        // is attached; moving it below the early return would lose calls made while detached.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BrowserView view : views) {
            view.showNotSupportToast();
        }

        // afterApply is reached only when views received the call directly; under the
        // one-execution strategy this removes the command so it is not delivered a second time.
        viewCommands.afterApply(command);
    }

    @Override
    public void loadHtml(String html) {
        LoadHtmlCommand command = new LoadHtmlCommand(html);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BrowserView view : views) {
            view.loadHtml(html);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void loadPage(String title) {
        LoadPageCommand command = new LoadPageCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BrowserView view : views) {
            view.loadPage(title);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setErrorFromServer() {
        SetErrorFromServerCommand command = new SetErrorFromServerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BrowserView view : views) {
            view.setErrorFromServer();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void toastError(String message) {
        ToastErrorCommand command = new ToastErrorCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BrowserView view : views) {
            view.toastError(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDownloadOptions(List<? extends List<? extends DownloadObject>> buttons) {
        // The tag this command passes is showDownloadButtons, which differs from the method name;
        // strategies identify commands by that tag string, not by the method.
        ShowDownloadButtonsCommand command = new ShowDownloadButtonsCommand(buttons);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BrowserView view : views) {
            view.showDownloadOptions(buttons);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The command classes are inner, non-static classes, so each instance holds a reference to
     * this view state; apply replays the recorded call on whichever view it is given.
     */
    public class ShowNotSupportToastCommand extends ViewCommand<BrowserView> {

        public ShowNotSupportToastCommand() {
            super("showNotSupportToast", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BrowserView mvpView) {
            mvpView.showNotSupportToast();
        }
    }

    public class SetErrorFromServerCommand extends ViewCommand<BrowserView> {

        public SetErrorFromServerCommand() {
            super("setErrorFromServer", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BrowserView mvpView) {
            mvpView.setErrorFromServer();
        }
    }

    public class LoadHtmlCommand extends ViewCommand<BrowserView> {

        /**
         * Stored so that a queued loadHtml can be replayed with the same markup when a view
         * attaches later.
         */
        public final String html;

        public LoadHtmlCommand(String html) {
            super("loadHtml", OneExecutionStateStrategy.class);
            this.html = html;
        }

        @Override
        public void apply(BrowserView mvpView) {
            mvpView.loadHtml(html);
        }
    }

    public class LoadPageCommand extends ViewCommand<BrowserView> {

        public final String title;

        public LoadPageCommand(String title) {
            super("loadPage", OneExecutionStateStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(BrowserView mvpView) {
            mvpView.loadPage(title);
        }
    }

    public class ToastErrorCommand extends ViewCommand<BrowserView> {

        public final String message;

        public ToastErrorCommand(String message) {
            super("toastError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(BrowserView mvpView) {
            mvpView.toastError(message);
        }
    }

    public class ShowDownloadButtonsCommand extends ViewCommand<BrowserView> {

        public final List<? extends List<? extends DownloadObject>> buttons;

        public ShowDownloadButtonsCommand(List<? extends List<? extends DownloadObject>> buttons) {
            super("showDownloadButtons", OneExecutionStateStrategy.class);
            this.buttons = buttons;
        }

        @Override
        public void apply(BrowserView mvpView) {
            mvpView.showDownloadOptions(buttons);
        }
    }
}
