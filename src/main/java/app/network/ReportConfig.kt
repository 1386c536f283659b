package app.network

/** Where [CommonParamInterceptor.Builder] would send its reports; none is configured. */
interface ReportConfig
