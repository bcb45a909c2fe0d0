package app.mvp.base

import io.reactivex.disposables.CompositeDisposable

class BasePresenter(private val disposable: CompositeDisposable) : Presenter{

    var view: BaseView? = null
    override fun onSuccess(view: BaseView){
        this.view = view
    }

    /**
     * The view is kept on failure; only the disposable is released, and only once.
     */
    override fun onFailure() {
        if(!disposable.isDisposed){
            disposable.dispose()
        }
    }


}
