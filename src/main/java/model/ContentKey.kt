package model

/**
 * Key of an article's content table, passed to ArticleRepository.getContentItems and
 * fetchInstagramId; callers only pass it through.
 */
class ContentKey
