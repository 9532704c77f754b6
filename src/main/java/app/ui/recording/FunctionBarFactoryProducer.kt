package app.ui.recording

/** The function bar's view-model factory: the same repository factory as the other views'. */
typealias FunctionBarFactoryProducer = LazyCacheFactory
