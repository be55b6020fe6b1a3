/*
 * The one method UrlBuilder calls to have a component fill its fields.
 */
package com.jaltevio.edit.ui.root;

/**
 * Injects the edit-topics screens' fields, each by its type; the fragment component implements it.
 */
public interface EditTopicsFragmentInjector {
  void injectEditTopics(UrlBuilder fragment);
}
