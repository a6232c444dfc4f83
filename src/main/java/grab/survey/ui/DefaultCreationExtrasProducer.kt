/*
 * A shared singleton that creates a new QuestionOptionsAdapter on every invocation.
 */
package grab.survey.ui

import app.quiz.ui.QuestionOptionsAdapter

object DefaultCreationExtrasProducer : () -> QuestionOptionsAdapter {
    override fun invoke(): QuestionOptionsAdapter = QuestionOptionsAdapter()
}
