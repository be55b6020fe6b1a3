package model

/**
 * A puzzle listed under a puzzle topic (TopicRepository.getPuzzles); callers only pass it through.
 */
class Puzzle
