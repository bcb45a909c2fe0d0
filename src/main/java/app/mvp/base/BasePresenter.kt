package app.mvp.base

import io.reactivex.disposables.CompositeDisposable

class BasePresenter(private val disposable: CompositeDisposable) : Presenter{

    var view: BaseView? = null
    override fun attachView(view: BaseView){
        this.view = view
    }

    /**
     * The view is kept on detach; only the disposable is released, and only once.
     */
    override fun detachView() {
        if(!disposable.isDisposed){
            disposable.dispose()
        }
    }


}
