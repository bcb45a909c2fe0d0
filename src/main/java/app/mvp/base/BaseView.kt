/*
 * Marker interface with no members, used as the view type for presenters.
 */
package app.mvp.base

interface BaseView
